package com.qd.netprotocol;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Form information that follows the body of a reply: the system boxes (server pop-ups) to show.
 */
public class FormInfoModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public ArrayList<SystemBoxModel> systemBoxs;
}
