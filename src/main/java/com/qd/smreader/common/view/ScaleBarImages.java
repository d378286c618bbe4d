/*
 * Loads the images a scale bar draws: a line image, plus node images for the left end, the middle
 * and the right end.
 */
package com.qd.smreader.common.view;

import com.qd.smreader.R;

public final class ScaleBarImages {

    /**
     * Indexed 0 for left, 1 for middle and 2 for right.
     */
    public ScaleNode[] nodes = new ScaleNode[3];
    public ScaleNode line;

    public ScaleBarImages() {
        // 刻度
        line = new ScaleNode(R.drawable.scale_line);
        // node
        nodes[0] = new ScaleNode(R.drawable.scale_node_left);
        nodes[1] = new ScaleNode(R.drawable.scale_node_middle);
        nodes[2] = new ScaleNode(R.drawable.scale_node_right);
    }
}
