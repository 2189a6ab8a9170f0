package com.my.student_for_androidphone_hyg.content.dto;

import java.util.List;

/**
 * Holder for a purchase response: public success and message strings, a UserRoleInfo, a list of
 * BookDto and a list of bought-item strings, with accessors only for the last three. Every field
 * starts null.
 */
public class BookAndSubjectBuy {
 public String success;
 public String message;
 private UserRoleInfo userRoleInfo;
 private List<BookDto> bookDtoList;
 private List<String> buyedList;

 
 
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
