/*
 * Stand-in for AndroidPicker's address entities' base (the library is not served): a code and a
 * name; the wheels show the name.
 */
package com.github.gzuliyujiang.wheelpicker.entity;

public abstract class AddressEntity {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
