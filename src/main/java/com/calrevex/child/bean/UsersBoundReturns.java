/*
 * Public-field record of a bound student: ids, school, class, name, avatar and an isCurrent flag.
 */
package com.calrevex.child.bean;

public class UsersBoundReturns {
public String concernsStudentId;
public String userId;
public String usersConcernsId;
public String school;
public String className;
public String studentName;
public String studentAvatar;
public boolean isCurrent;
}
