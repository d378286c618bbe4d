// Stand-in for the iFlytek MSC SDK's RecognizerResult (not served by any registry): recognised text and its semantics.
package com.iflytek.cloud.speech;

import java.util.ArrayList;
import java.util.HashMap;

public class RecognizerResult {
    public String text = "";
    public ArrayList<HashMap<String, String>> semanteme = new ArrayList<HashMap<String, String>>();
}
