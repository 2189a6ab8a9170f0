/*
 * Holds one purchase response: a book list, a user role record and the ids of subjects already
 * bought. success and message are public fields read directly, while the other three fields use
 * getters and setters that store and return the same list references without copying.
 */
package com.my.student_for_androidphone.content.dto;

import java.util.List;

public class BookAndSubjectBuy {

    public String success;
    public String message;

    private List<BookDto> bookDtoList;
    private UserRoleInfo userRoleInfo;
    private List<String> buyedList; // 已购买过的科目id数组

    public UserRoleInfo getUserRoleInfo() {
        return userRoleInfo;
    }

    public void setUserRoleInfo(UserRoleInfo userRoleInfo) {
        this.userRoleInfo = userRoleInfo;
    }


    public List<BookDto> getBookDtoList() {
        return bookDtoList;
    }

    public void setBookDtoList(List<BookDto> bookDtoList) {
        this.bookDtoList = bookDtoList;
    }

    public List<String> getBuyedList() {
        return buyedList;
    }

    public void setBuyedList(List<String> buyedList) {
        this.buyedList = buyedList;
    }
}
