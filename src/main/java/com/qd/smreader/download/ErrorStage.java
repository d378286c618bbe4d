/*
 * Names the phase in which a download failed, each with a code from 1 to 5, and Unknown as 0.
 * toString maps the code back through nameOf, so any code outside 1 to 5 prints as Unknown.
 */
package com.qd.smreader.download;

public enum ErrorStage
{

    BuildConnection(1),
    HttpStatus(2),
    ProcessComplete(3),
    ProcessError(4),
    ProcessCancel(5),
    Unknown(0);
    public int code;

    private ErrorStage(int j)
    {
        code = j;
    }

    /**
     * Works on raw ints as well, so an error code received as an int can be named without first
     * finding its constant.
     */
    public static String nameOf(int i)
    {
        String s;
        switch (i)
        {
        case 1:
            s = "BuildConnection";
            break;

        case 2:
            s = "HttpStatus";
            break;

        case 3:
            s = "ProcessComplete";
            break;

        case 4:
            s = "ProcessError";
            break;

        case 5:
            s = "ProcessCancel";
            break;

        default:
            s = "Unknown";
            break;
        }
        return s;
    }

    @Override
    public final String toString()
    {
        return nameOf(code);
    }


}
