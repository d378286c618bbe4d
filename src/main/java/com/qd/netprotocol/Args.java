package com.qd.netprotocol;

import java.io.Serializable;

/**
 * Base of the serializable beans that carry parsed reply data between screens (intent extras,
 * saved state).
 */
public abstract class Args implements Serializable {
    private static final long serialVersionUID = 1L;
}
