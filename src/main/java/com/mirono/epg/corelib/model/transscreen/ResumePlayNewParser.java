package com.mirono.epg.corelib.model.transscreen;

/**
 * The resume points asked for with the resume URL's ctype scheme; the answer has the same shape.
 */
public class ResumePlayNewParser extends ResumePlayParser {
}
