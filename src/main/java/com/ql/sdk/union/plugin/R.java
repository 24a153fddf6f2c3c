package com.ql.sdk.union.plugin;

public final class R
{
	private R()
	{
	}

	public static final class color
	{
		private color()
		{
		}

		public static final int black=0x7f010000;
		public static final int purple_200=0x7f010001;
		public static final int purple_500=0x7f010002;
		public static final int purple_700=0x7f010003;
		public static final int teal_200=0x7f010004;
		public static final int teal_700=0x7f010005;
		public static final int white=0x7f010006;
	}

	public static final class drawable
	{
		private drawable()
		{
		}

		public static final int ic_launcher=0x7f020000;
	}

	public static final class string
	{
		private string()
		{
		}

		public static final int app_name=0x7f030000;
	}


	public static final class style
	{
		private style()
		{
		}

		public static final int Theme_QlSDK_Plugin_BanMaUnion_AS=0x7f040000;
	}
}
