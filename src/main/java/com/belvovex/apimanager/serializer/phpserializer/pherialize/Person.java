/*
 * Serializable data holder with public name, age, earthling flag and special value. Each field can
 * be read or written directly or through its getter and setter.
 */
package com.belvovex.apimanager.serializer.phpserializer.pherialize;

import java.io.Serializable;

public class Person implements Serializable {

    public static final long serialVersionUID = 9210068051957054276L;

    public int age;
    public String name;
    public boolean earthling;
    /**
     * Holds any object, but under Java serialization it must itself be serializable when written,
     * or writing the Person fails.
     */
    public Object special;

    public Person(String name, int age, boolean earthling, Object special) {
        this.name = name;
        this.age = age;
        this.earthling = earthling;
        this.special = special;
    }

    public int getAge() {
        return age;
    }

    public String getName() {
        return name;
    }

    public Object getSpecial() {
        return special;
    }

    public boolean isEarthling() {
        return earthling;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setEarthling(boolean earthling) {
        this.earthling = earthling;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSpecial(Object special) {
        this.special = special;
    }
}
