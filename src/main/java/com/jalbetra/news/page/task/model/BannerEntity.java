/*
 * Plain public fields describing one banner: identifiers, open type, image, link and name.
 */
package com.jalbetra.news.page.task.model;

public class BannerEntity {

    public int opentype;
    public int id;

    public String image_url;
    public String adurl;
    public String banner_name;
}
