package com.daasuu.epf.filter;

/** Stand-in for EPF's GlFilter (not served here): the plain filter; EPlayerView keeps it but renders no GL. */
public class GlFilter {
}
