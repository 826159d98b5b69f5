package fm.icelink;

/**
 * Arguments for a link that has come up.
 */
public class LinkUpArgs extends BaseLinkArgs
{
}
