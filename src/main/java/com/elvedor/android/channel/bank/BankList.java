package com.elvedor.android.channel.bank;

import java.util.ArrayList;
import java.util.List;

public class BankList {
    final BankSource source;
    public final List<BankItem> Items = new ArrayList<BankItem>();
    public int Count = 0;

    public BankList(BankSource source) {
        this.source = source;
    }
}
