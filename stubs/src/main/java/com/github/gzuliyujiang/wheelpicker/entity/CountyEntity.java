/*
 * Stand-in for AndroidPicker's CountyEntity (the library is not served): a county.
 */
package com.github.gzuliyujiang.wheelpicker.entity;

public class CountyEntity extends AddressEntity {
}
