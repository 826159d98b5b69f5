/*
 * Builds, encodes and decodes STUN binding messages. A message is a type, a 12-byte transaction ID
 * and an insertion-ordered map from attribute type to raw value bytes. The typed getters and
 * setters convert values to and from their wire form, toBytes writes the 20-byte header and the
 * padded attributes, and parse rebuilds the map from bytes. A response must be made through
 * createSuccessResponse on its request, because it needs the request's transaction ID.
 */
package fm.icelink;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A STUN message on the wire (RFC 5389): a binding request, success response or error response.
 * Attributes are kept as raw values, so unknown ones survive decoding.
 */
class STUNMessage
{
    /**
     * Each value holds the method and the class together; 0x0101 is the binding method with the
     * success class bit set.
     */
    private static final int BindingRequest = 0x0001, BindingSuccessResponse = 0x0101;
    private static final int MagicCookie = 0x2112A442;
    private static final int Username = 0x0006, XorMappedAddress = 0x0020, Priority = 0x0024;
    private static final SecureRandom _random = new SecureRandom();

    private int _type;
    private byte[] _transactionId;
    /**
     * Insertion order sets the order in which toBytes writes attributes. Setting a type again
     * replaces its value but keeps its first position, and parse keeps the last copy of a repeated
     * type.
     */
    private LinkedHashMap<Integer, byte[]> _attributes = new LinkedHashMap<Integer, byte[]>();

    private STUNMessage(int type, byte[] transactionId)
    {
        _type = type;
        _transactionId = transactionId;
    }

    /**
     * A binding request with a random transaction ID.
     */
    public static STUNMessage createBindingRequest()
    {
        byte[] transactionId = new byte[12];
        _random.nextBytes(transactionId);
        return new STUNMessage(BindingRequest, transactionId);
    }

    /**
     * A success response to this request, telling the requester its address as seen here.
     */
    public STUNMessage createSuccessResponse(TransportAddress mappedAddress)
    {
        // Reusing the request's ID lets the requester match the response, and the address mask
        // depends on it, so the ID must be in place before the address is set.
        STUNMessage response = new STUNMessage(BindingSuccessResponse, _transactionId);
        response.setXorMappedAddress(mappedAddress);
        return response;
    }

    public byte[] getTransactionId()
    {
        return _transactionId;
    }

    // The class bits of the type: 00 request, 01 indication, 10 success, 11 error.
    public boolean isRequest()
    {
        // 0x0110 selects the two class bits: 0x0001 gives 0, a request, while 0x0101 gives 0x0100,
        // a success response.
        return (_type & 0x0110) == 0;
    }

    public boolean isSuccessResponse()
    {
        return (_type & 0x0110) == 0x0100;
    }

    /**
     * The address is XORed with the magic cookie and transaction ID, the port with the cookie's top half.
     */
    public TransportAddress getXorMappedAddress()
    {
        byte[] value = _attributes.get(XorMappedAddress);
        if (value == null)
        {
            return null;
        }
        try
        {
            // The value holds a reserved byte, a family byte, the XORed port and then 4 or 16
            // XORed address bytes. The copied address is unmasked in place, and the family byte is
            // not read.
            return new TransportAddress(InetAddress.getByAddress(xor(Arrays.copyOfRange(value, 4, value.length))).getHostAddress(), ((value[2] & 0xFF) << 8 | (value[3] & 0xFF)) ^ 0x2112);
        }
        catch (UnknownHostException ex)
        {
            throw new IllegalArgumentException(ex);
        }
    }

    public void setXorMappedAddress(TransportAddress value)
    {
        byte[] address;
        try
        {
            address = InetAddress.getByName(value.getIPAddress()).getAddress();
        }
        catch (UnknownHostException ex)
        {
            throw new IllegalArgumentException(ex);
        }
        // The family byte is 1 for a 4-byte address and 2 otherwise. For port 5000, that is
        // 0x1388, the stored value is 0x1388 ^ 0x2112 = 0x329A.
        _attributes.put(XorMappedAddress, ByteBuffer.allocate(4 + address.length).put((byte)0).put((byte)(address.length == 4 ? 1 : 2)).putShort((short)(value.getPort() ^ 0x2112)).put(xor(address)).array());
    }

    private byte[] xor(byte[] address)
    {
        // The mask is the cookie followed by the transaction ID, so an IPv4 address uses only the
        // cookie's 4 bytes and an IPv6 address uses all 16. The argument is changed in place.
        byte[] mask = ByteBuffer.allocate(16).putInt(MagicCookie).put(_transactionId).array();
        for (int i = 0; i < address.length; i++)
        {
            address[i] ^= mask[i];
        }
        return address;
    }

    public String getUsername()
    {
        byte[] value = _attributes.get(Username);
        return value == null ? null : new String(value, StandardCharsets.UTF_8);
    }

    public void setUsername(String value)
    {
        _attributes.put(Username, value.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The ICE PRIORITY attribute, or 0 when absent.
     */
    public long getPriority()
    {
        byte[] value = _attributes.get(Priority);
        // The mask reads the 4 bytes as unsigned, so 0xFFFFFFFF gives 4294967295 rather than -1.
        return value == null ? 0 : ByteBuffer.wrap(value).getInt() & 0xFFFFFFFFL;
    }

    public void setPriority(long value)
    {
        _attributes.put(Priority, ByteBuffer.allocate(4).putInt((int)value).array());
    }

    public byte[] toBytes()
    {
        int length = 0;
        for (byte[] value : _attributes.values())
        {
            // Each attribute takes a 4-byte type-and-length head plus its value padded to a
            // multiple of 4; a 5-byte username adds 4 + 8 = 12. The header's length excludes the
            // header itself.
            length += 4 + (value.length + 3) / 4 * 4;
        }
        ByteBuffer buffer = ByteBuffer.allocate(20 + length).putShort((short)_type).putShort((short)length).putInt(MagicCookie).put(_transactionId);
        for (Map.Entry<Integer, byte[]> attribute : _attributes.entrySet())
        {
            buffer.putShort(attribute.getKey().shortValue()).putShort((short)attribute.getValue().length).put(attribute.getValue());
            // Jumps to the next 4-byte boundary over bytes that allocate left as zero; this works
            // from the buffer start because the header is 20 bytes long.
            buffer.position((buffer.position() + 3) / 4 * 4);
        }
        return buffer.array();
    }

    /**
     * Decodes a STUN message, or returns null when the bytes are not one (the first two bits are zero
     * and the magic cookie follows the length).
     */
    public static STUNMessage parse(byte[] data)
    {
        if (data.length < 20 || (data[0] & 0xC0) != 0 || ByteBuffer.wrap(data).getInt(4) != MagicCookie)
        {
            return null;
        }
        // The attribute window starts after the header and is cut to the bytes actually present
        // when the header claims more.
        ByteBuffer buffer = ByteBuffer.wrap(data, 20, Math.min(data.length - 20, ByteBuffer.wrap(data).getShort(2) & 0xFFFF));
        // getShort(0) is absolute and wrap keeps the array's indexes, so the type comes from byte
        // 0 of the data, not from the window.
        STUNMessage message = new STUNMessage(buffer.getShort(0) & 0xFFFF, Arrays.copyOfRange(data, 8, 20));
        while (buffer.remaining() >= 4)
        {
            int type = buffer.getShort() & 0xFFFF;
            byte[] value = new byte[buffer.getShort() & 0xFFFF];
            buffer.get(value);
            message._attributes.put(type, value);
            // Skips padding but never past the window's end, so a last attribute without padding
            // still ends the loop.
            buffer.position(Math.min(buffer.limit(), (buffer.position() + 3) / 4 * 4));
        }
        return message;
    }
}
