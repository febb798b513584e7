/*
 * Public-field holder for one entry of the paged friend-request list.
 */
package com.zennomex.flowertravel.im.bean;

public class SayHelloData {
    public String accid;
    public String headImg;
    public String name;
    public int status;
    public String remark;
    public String sid;
}
