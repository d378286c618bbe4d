package com.qd.netprotocol;

import com.qd.netprotocol.netreader.NetReader;

/**
 * A style page: its title, the form to focus, and the forms that make the page.
 */
@SuperTable(version=1)
public class NdStyleFormData extends SuperStyleFormData {
    private static final long serialVersionUID = 1L;

    public String title;
    /** formName of the form the page opens at; empty for the top. */
    public String focusFormName;

    public NdStyleFormData(byte[] data) {
        super(data);
    }

    @Override
    void parseSpecificData(NetReader r) {
        title = r.readString();
        focusFormName = r.readString();
        parseFormEntity(r);
    }
}
