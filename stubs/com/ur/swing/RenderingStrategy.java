// Stand-in for the host program's RenderingStrategy: how the host names an object (a TCP, ...)
// on screen. The host binds one under @Named("tcp-renderer").
package com.ur.swing;

public interface RenderingStrategy {
    String getText(Object value);
}
