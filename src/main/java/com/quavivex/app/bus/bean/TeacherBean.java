/*
 * Teacher record with real name, head, mobile and user ID, all strings.
 */
package com.quavivex.app.bus.bean;

public class TeacherBean {
    public String real_name;
    public String head;
    public String mobile;
    public String user_id;
}
