/*
 * Decides whether a URL string is allowed by checking its scheme and host against a fixed domain
 * list. Two flags are set by the constructor or the setters and read on every check. One decides
 * whether only https passes, and the other decides whether subdomains of a listed domain pass. The
 * no-argument constructor keeps the defaults, which accept http or https and allow subdomains.
 */
package com.belvovex.app.mobileutils;

import android.net.Uri;
import android.text.TextUtils;

public class UriUtil {

    public boolean isSecuredUri = false;
    public boolean isSubDomainAllowed = true;

    public String[] domainsAllowed = {"belvovex.com", "amazon.com", "cms.souqcdn.com", "amazon.ae", "amazon.sa", "amazon.eg"};

    public UriUtil(boolean isSecuredUri, boolean isSubDomainAllowed) {
        this.isSecuredUri = isSecuredUri;
        this.isSubDomainAllowed = isSubDomainAllowed;
    }

    public UriUtil() {
        super();
    }

    private boolean isSecuredUri() {
        return isSecuredUri;
    }

    private boolean isSubDomainAllowed() {
        return isSubDomainAllowed;
    }

    /**
     * Only null or empty strings are rejected here; the format is judged later by parsing.
     */
    public boolean isValidUri(String url) {
        return !TextUtils.isEmpty(url);
    }

    public boolean isWhiteListedUrl(String url) {
        boolean isProtocolMatched = false;
        boolean isDomainMatched = false;
        if (isValidUri(url)) {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            String authority = uri.getHost();
            // urls without scheme or host can never be white listed
            if (scheme == null || authority == null) {
                return false;
            }
            // Scheme checks ignore case, so HTTPS passes the same as https.
            if (isSecuredUri()) {
                if (!scheme.equalsIgnoreCase("https")) {
                    isProtocolMatched = false;
                } else {
                    isProtocolMatched = true;
                }
            } else if (!scheme.equalsIgnoreCase("https") && !scheme.equalsIgnoreCase("http")) {
                isProtocolMatched = false;
            } else {
                isProtocolMatched = true;
            }

            // Example: host m.D, where D is listed, passes here through the dot-prefixed suffix
            // but fails the exact-match branch below; the leading dot keeps a host like xD from
            // matching D.
            if (isSubDomainAllowed()) {
                for (String domainVal : domainsAllowed) {
                    if (authority.endsWith("." + domainVal) || authority.equalsIgnoreCase(domainVal)) {
                        isDomainMatched = true;
                    }
                }
            } else {
                for (String domainVal : domainsAllowed) {
                    if (authority.equalsIgnoreCase(domainVal)) {
                        isDomainMatched = true;
                    }
                }
            }
        }

        // Both tests must pass; an empty URL leaves both false.
        return isDomainMatched && isProtocolMatched;
    }

    public void setSecuredUri(boolean isSecuredUri) {
        this.isSecuredUri = isSecuredUri;
    }

    public void setSubDomainAllowed(boolean isSubDomainAllowed) {
        this.isSubDomainAllowed = isSubDomainAllowed;
    }
}
