package com.ur.monitor;

/**
 * Stand-in for the host program's StreamedModel: marks a model sent through a {@code @Source} stream.
 */
public interface StreamedModel {
}
