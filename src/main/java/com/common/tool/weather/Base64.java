/*
 * Encodes bytes as standard Base64 text using the legalChars alphabet, with "=" padding and no
 * line breaks. The encoder reads each group of three bytes into one 24-bit int and emits four
 * 6-bit table indices. It then handles a remainder of one or two bytes.
 */
package com.common.tool.weather;

public class Base64 {
    /**
     * Index table from 0 to 63, in the order encode uses for each 6-bit value.
     */
    private static final char legalChars[] = ("ABCDEFGHIJKLMNOPQRSTUVWXYZ" +
        "abcdefghijklmnopqrstuvwxyz0123456789+/").toCharArray();
      
    private static int decode( char c ) {
       int h;
       if( c >= 'A' && c <= 'Z' ) h = c + 65471;
       else if( c == '+' ) h = 62;
       else if( c == '/' ) h = 63;
       else if( c == '=' ) h = 0;
       else throw new RuntimeException( "unexpected code: " + c );
       return h;
    }
  
    /**
     * Encodes a byte array into Base64 format.
     * No blanks or line breaks are inserted.
     * @param binaryData the data to encode
     * @return String   A String with the Base64 encoded data
     */
    public static String encode( byte[] binaryData ) {
	    // A null array throws NullPointerException here. An empty array skips every branch and
	    // returns "".
	    int len    = binaryData.length ;
	    StringBuffer buf = new StringBuffer(3*binaryData.length/2); // encoed possibly shorter than 1.5 times length
	    // last is the start of the final complete 3-byte group. Masking with 0xff stops sign
	    // extension of negative bytes.
	    int last = len - 3;
	
	    int i=0;
	    int n = 0;
	    int c = 0;

	    while( i <= last ) {
		    c = ((((int)binaryData[i]) & 0xff) << 16) | ((((int)binaryData[i+1]) & 0xff) << 8) |
		        (((int)binaryData[i+2]) & 0xff);
		    buf.append( legalChars[(c >> 18) & 0x3f] );
		    buf.append( legalChars[(c >> 12) & 0x3f] );
		    buf.append( legalChars[(c >> 6)  & 0x3f] );
		    buf.append( legalChars[c & 0x3f] );
		    i += 3;
		    if ( n++ >= 14 ) {
			    n = 0;
		    }
	    }
	    // Two bytes left over give three characters plus "=". For example, 0x4D,0x61 gives
	    // c=0x4D6100, whose indices 19, 22 and 4 encode as "TWE=".
	    if ( i == len - 2 ) {
		    c = ((((int)binaryData[i]) & 0xff) << 16 | (((int)binaryData[i+1]) & 0xff) << 8);
		    buf.append( legalChars[(c >> 18) & 0x3f] );
		    buf.append( legalChars[(c >> 12) & 0x3f] );
		    buf.append( legalChars[(c >> 6)  & 0x3f] );
		    buf.append( "=" );
	    }
	    else if ( i == len - 1 ) {
		    c = ((((int)binaryData[i]) & 0xff) << 16);
		    buf.append( legalChars[(c >> 18) & 0x3f] );
		    buf.append( legalChars[(c >> 12) & 0x3f] );
		    buf.append( "==" );
	    }
	    return buf.toString();
    }   
}
