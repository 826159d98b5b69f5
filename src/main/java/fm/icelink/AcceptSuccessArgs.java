package fm.icelink;

/**
 * Arguments for an accepted offer or answer.
 */
public class AcceptSuccessArgs extends BaseLinkArgs
{
}
