// Stand-in for Fast Android Networking's Jackson parser (not served by a registry here): the factory the app sets.
package com.jacksonandroidnetworking;

import com.androidnetworking.interfaces.Parser;

public class JacksonParserFactory extends Parser.Factory {

    public JacksonParserFactory() {
    }
}
