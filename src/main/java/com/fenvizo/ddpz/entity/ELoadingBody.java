/*
 * Read-only startup config: version info, industry list, meal time and status, several URLs, an
 * order timeout and ads. MApplication caches it and restores it from the "loading" preference with
 * Gson. The inner types are non-static classes filled the same way. Ads compare by img and url
 * only.
 */
package com.fenvizo.ddpz.entity;

import java.util.List;

public final class ELoadingBody {
	// 以下是loading
	private ELoadingVersion version;

	public ELoadingVersion getVersion() {
		return version;
	}

	private List<ELoadingIndustrie> industries;

	public List<ELoadingIndustrie> getIndustries() {
		return industries;
	}

	private String meal_time;// 点餐时间

	public String getMealTime() {
		return meal_time;
	}

	private int meal_status;// 默认点餐状态

	public int getMealStatus() {
		return meal_status;
	}

	private String down_url;// APP下载地址

	public String getDown_url() {
		return down_url;
	}

	private String service;// 客服电话

	public String getService() {
		return service;
	}

	private String invite_url;// 邀请好友地址

	public String getInvite_url() {
		return invite_url;
	}

	private String agreement_url;// 服务条款

	public String getAgreementUrl() {
		return agreement_url;
	}

	/**
	 * An int field, so it reads 0 when the source omits it.
	 */
	private int order_timeout;// 订单超时时间

	public int getOrderTimeout() {
		return order_timeout;
	}
	//首页广告
	private List<EAD> ads;
	public List<EAD> getAds(){
		return ads;
	}

	/**
	 * One ad entry. Its equality and hash use img and url and ignore title.
	 */
	public class EAD {

		private String title;

		public String getTitle() {
			return title;
		}

		private String img;

		public String getImg() {
			return img;
		}

		private String url;

		public String getUrl() {
			return url;
		}

		/**
		 * Caches the hash; 0 means not yet computed.
		 */
		private int mHashCode;

		@Override
		public boolean equals(Object o) {

			// Compares only img and url, matching hashCode, so two ads that differ only in title
			// are equal.
			if (o instanceof EAD) {
				EAD obj = (EAD) o;
				if (img.equals(obj.img) && url.equals(obj.url))
					return true;
				else
					return false;
			}
			return false;

		}

		@Override
		public int hashCode() {
			// The hash is 17 + img.hashCode() + url.hashCode(); with img "a" (97) and url "b" (98)
			// it is 212. A sum of exactly 0 is recomputed on every call.
			if (mHashCode != 0) {
				return mHashCode;
			} else {
				mHashCode = 17;
				mHashCode += img.hashCode();
				mHashCode += url.hashCode();
				return mHashCode;
			}
		}

	}

	/**
	 * Version data. getIs_new and getIsNew both return the same is_new string.
	 */
	public class ELoadingVersion {
		private String is_new;// 是否为需要更新的新版本

		public String getIs_new() {
			return is_new;
		}

		private int ver;// 最新的版本号

		public int getVer() {
			return ver;
		}

		public String getIsNew() {
			return is_new;
		}

		private String title;// 版本标题

		public String getTitle() {
			return title;
		}

		private String tips; // 升级提示语

		public String getTips() {
			return tips;
		}

		private String url;// 更新地址

		public String getUrl() {
			return url;
		}
	}

	/**
	 * One industry entry with id and name strings.
	 */
	public class ELoadingIndustrie {
		private String industry_id;// 分类的id

		public String getIndustryId() {
			return industry_id;
		}

		private String industry_name;// 分类名称

		public String getIndustryName() {
			return industry_name;
		}
	}
}
