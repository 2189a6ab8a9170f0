package com.my.student_for_androidphone.content.util;

/**
 * Parses the PK (YanWuChang) chapter tree of a non-English subject: chapters, sections and orders,
 * in the format of CharpterSectionOrder.
 */
public class YanWuChangCharpterSectionOrder extends CharpterSectionOrder {
}
