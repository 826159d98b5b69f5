/*
 * Stream.getProtocol picks SCTP for Application streams and RTP for all others.
 */
package fm.icelink;

/**
 * What a candidate's stream carries, so its received data is handed to the right place.
 */
enum StreamProtocol
{
    RTP,
    SCTP
}
