package com.my.student_for_androidphone.content.util;

/**
 * Parses the PK chapter tree of English (courseID "01"): chapters and sections, no orders, in the
 * format of CharpterSectionOrder.
 */
public class YanWuTaCharpterSection extends CharpterSectionOrder {
}
