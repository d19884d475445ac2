package com.prirodor.sqldeveloper.diagram;

import com.prirodor.sqldeveloper.base.util.VersionNumber;

/**
 * XmlVersionSupportException is thrown when unmarshalling meets a version that is
 * not supported.
 */
public class XmlVersionSupportException
    extends XmlUnmarshalException {
    private final VersionNumber _supportedVersion;
    private final VersionNumber _unsupportedVersion;

    public XmlVersionSupportException(VersionNumber supportedVersion,
                                      VersionNumber unsupportedVersion) {
        super("Version " + supportedVersion + " does not support version " + unsupportedVersion);
        _supportedVersion = supportedVersion;
        _unsupportedVersion = unsupportedVersion;
    }

    /**
     * <p>Getter for the field <code>supportedVersion</code>.</p>
     *
     * @return a {@link com.prirodor.sqldeveloper.base.util.VersionNumber} object
     */
    public VersionNumber getSupportedVersion() {
        return _supportedVersion;
    }

    /**
     * <p>Getter for the field <code>unsupportedVersion</code>.</p>
     *
     * @return a {@link com.prirodor.sqldeveloper.base.util.VersionNumber} object
     */
    public VersionNumber getUnsupportedVersion() {
        return _unsupportedVersion;
    }
}
