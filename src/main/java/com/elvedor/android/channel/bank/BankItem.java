package com.elvedor.android.channel.bank;

/**
 * A bank of the list: its code, card type (DEBIT or CREDIT), name and icon name.
 */
public class BankItem {
    final BankSource source;
    public int Bank_Code;
    public String Bank_Type;
    public String Bank_Name;
    public String ResKey;

    public BankItem(BankSource source) {
        this.source = source;
    }
}
