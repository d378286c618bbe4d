package com.qd.smreader.bookread.ndz;

public class NdzFileInfo {
}
