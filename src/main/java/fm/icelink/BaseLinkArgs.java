/*
 * The conference and link start null and are set after construction; the success and failure
 * argument types inherit both.
 */
package fm.icelink;

import fm.Dynamic;

/**
 * Common base of the arguments a link or a conference raises: the conference, the link and (through
 * Dynamic) the conference's dynamic properties.
 */
public class BaseLinkArgs extends Dynamic
{
	private Conference _conference;
	private Link _link;

	public Conference getConference()
	{
		return _conference;
	}

	public void setConference(Conference value)
	{
		_conference = value;
	}

	public Link getLink()
	{
		return _link;
	}

	public void setLink(Link value)
	{
		_link = value;
	}
}
