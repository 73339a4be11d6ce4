// Stand-in for the Baidu Frontia SDK's signed-in user, which no registry here serves: the id and expiry
// that ThirdLoginCommon reads after authorize, and FrontiaUserDetail with the profile getUserInfo gives.
package com.baidu.frontia;

public class FrontiaUser {

	private String id;
	private long expiresIn;

	public FrontiaUser(String id, long expiresIn) {
		this.id = id;
		this.expiresIn = expiresIn;
	}

	public String getId() {
		return id;
	}

	public long getExpiresIn() {
		return expiresIn;
	}

	/**
	 * 第三方平台上的用户资料
	 */
	public static class FrontiaUserDetail {

		private String name, birthday, city, province, sex, headUrl;

		public FrontiaUserDetail(String name, String birthday, String city, String province, String sex, String headUrl) {
			this.name = name;
			this.birthday = birthday;
			this.city = city;
			this.province = province;
			this.sex = sex;
			this.headUrl = headUrl;
		}

		public String getName() {
			return name;
		}

		public String getBirthday() {
			return birthday;
		}

		public String getCity() {
			return city;
		}

		public String getProvince() {
			return province;
		}

		public String getSex() {
			return sex;
		}

		public String getHeadUrl() {
			return headUrl;
		}
	}
}
