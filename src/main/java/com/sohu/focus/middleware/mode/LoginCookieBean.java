package com.sohu.focus.middleware.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Reply of the phone + SMS code submit: type 0 is success and then data holds the two cookie
 * values that the login request sends back as "ppinf=..;pprdig=..".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginCookieBean implements Serializable {

    private static final long serialVersionUID = 2280742467137364164L;

    private int type;
    private Cookie data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Cookie getData() {
        return data;
    }

    public void setData(Cookie data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Cookie implements Serializable {

        private static final long serialVersionUID = -1903915409431440498L;

        private String ppinf;
        private String pprdig;

        public String getPpinf() {
            return ppinf;
        }

        public void setPpinf(String ppinf) {
            this.ppinf = ppinf;
        }

        public String getPprdig() {
            return pprdig;
        }

        public void setPprdig(String pprdig) {
            this.pprdig = pprdig;
        }
    }
}
