/*
 * Holds one USER row: a nullable id, a name and an age.
 */
package com.icbc.dcc.issp.search.greendao;

public class User {
    /**
     * While this is null, UserDao.bindValues leaves it unbound, so SQLite assigns the key on
     * insert.
     */
    private Long id;
    private String name;
    private int age;

    public User(Long id, String name, int age) {
        this.id = id;
        this.name = name;
        this.age = age;
    }

    public User() {

    }

    public Long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
