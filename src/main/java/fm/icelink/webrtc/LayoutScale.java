/*
 * Lists the ways video can fit its layout; Contain is the only value.
 */
package fm.icelink.webrtc;

/**
 * How video is scaled into its layout.
 */
public enum LayoutScale
{
    Contain
}
