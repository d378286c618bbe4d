package com.qd.smreader.bookread.ndz;

public class NdzOpener {
}
