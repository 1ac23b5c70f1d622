/*
 * Groups four TabEntity lists from one payload; CONTENT, MY and RECOMMEND are int constants 0, 1
 * and 2 that this class never reads.
 */
package com.renlabex.cms.net.model.news;

import java.io.Serializable;
import java.util.List;

public class TabListEntity implements Serializable {
    public static final int CONTENT = 0;
    public static final int MY = 1;
    public static final int RECOMMEND = 2;
    public List<TabEntity> userTabList;
    public List<TabEntity> userChannels;
    public List<TabEntity> notInUserTabList;
    public List<TabEntity> optionalChannels;
}
