package com.my.student_for_androidphone.content.util;

/**
 * Parses a two-level chapter tree (exam points: chapters and sections, no orders). The format is
 * that of CharpterSectionOrder without order elements; each section gets an empty order list.
 */
public class CharpterSection extends CharpterSectionOrder {
}
