// Stand-in for the Baidu location SDK class com.baidu.location.Address.
package com.baidu.location;

public class Address {
    public final String province;
    public final String city;

    Address(String province, String city) {
        this.province = province;
        this.city = city;
    }
}
