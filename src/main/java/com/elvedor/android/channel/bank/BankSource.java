package com.elvedor.android.channel.bank;

/**
 * Where the bank list and its items come from: the bank list request of the pay channel.
 */
public class BankSource {
}
