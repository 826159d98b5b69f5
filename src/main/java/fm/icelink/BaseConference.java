/*
 * Plain holder whose getters return the same arrays the setters stored, so later changes to an
 * array show through. Every field starts null until set.
 */
package fm.icelink;

import fm.Dynamic;

/**
 * What a conference hands each link: server addresses with their relay credentials, and the streams.
 */
public class BaseConference extends Dynamic
{
	private String[] _serverAddresses;
	/**
	 * The relay usernames, passwords and realms are three separate arrays that are set
	 * independently of each other and of the server addresses.
	 */
	private String[] _relayUsernames;
	private String[] _relayPasswords;
	private String[] _relayRealms;
	private Stream[] _streams;

	public String[] getServerAddresses()
	{
		return _serverAddresses;
	}

	public void setServerAddresses(String[] value)
	{
		_serverAddresses = value;
	}

	public String[] getRelayUsernames()
	{
		return _relayUsernames;
	}

	public void setRelayUsernames(String[] value)
	{
		_relayUsernames = value;
	}

	public String[] getRelayPasswords()
	{
		return _relayPasswords;
	}

	public void setRelayPasswords(String[] value)
	{
		_relayPasswords = value;
	}

	public String[] getRelayRealms()
	{
		return _relayRealms;
	}

	public void setRelayRealms(String[] value)
	{
		_relayRealms = value;
	}

	public Stream[] getStreams()
	{
		return _streams;
	}

	public void setStreams(Stream[] value)
	{
		_streams = value;
	}
}
