/*
 * Stream.getProtocol routes only Application to SCTP; Audio and Video use RTP.
 */
package fm.icelink;

/**
 * The kind of a stream; a data stream is Application.
 */
public enum StreamType
{
	Audio,
	Video,
	Application
}
