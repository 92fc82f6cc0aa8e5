/*
 * Login and registration response whose data is an Authorize record of the session: access token,
 * house and user ids, a type id, house name, nickname and an expiry value. Authorize is a nested
 * Serializable bean with plain getters and setters.
 */
package com.sohu.focus.middleware.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginAndRegistedModel extends BaseResponse {

	private static final long serialVersionUID = -1280420869584286980L;

	private Authorize data;

	public Authorize getData() {
		return data;
	}

	public void setData(Authorize data) {
		this.data = data;
	}

	/**
	 * Carries its own ignore-unknown annotation, because the one on the outer class does not reach
	 * nested types.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Authorize implements Serializable{
	
		
		private static final long serialVersionUID = 1654313298766359916L;

		
		private String accessToken;
		private long houseId;
		private long uid;
		private int typeId;
		private String houseName;
		private String nick_name;
		private long expireIn;


		public String getHouseName() {
			return houseName;
		}

		public void setHouseName(String houseName) {
			this.houseName = houseName;
		}

		public int getTypeId() {
			return typeId;
		}

		public void setTypeId(int typeId) {
			this.typeId = typeId;
		}

		public long getHouseId() {
			return houseId;
		}

		public void setHouseId(long houseId) {
			this.houseId = houseId;
		}

		public long getUid() {
			return uid;
		}

		public void setUid(long uid) {
			this.uid = uid;
		}

		/**
		 * Getter and setter names differ here, so under Jackson's default naming this getter maps
		 * to access_token, while setAccessToken reads accessToken.
		 */
		public String getAccess_token() {
			return accessToken;
		}

		public void setAccessToken(String access_token) {
			this.accessToken = access_token;
		}

		public String getNick_name() {
			return nick_name;
		}

		public void setNick_name(String nick_name) {
			this.nick_name = nick_name;
		}

		public long getExpireIn() {
			return expireIn;
		}

		public void setExpireIn(long expire_in) {
			this.expireIn = expire_in;
		}
		
		

	}

}
