/*
 * Maps chart labels to display data. Planet or angle codes map to drawable ids and Chinese names;
 * sign labels map to drawable ids, Chinese sign names and a formatted degree-minute string; either
 * kind maps to a display color. Every lookup is a chain of case-sensitive String.contains tests in
 * which the first match wins, so the order of branches decides the result when a label contains
 * more than one key. The methods are static and independent, and a null label throws
 * NullPointerException at the first contains call.
 */
package com.obdeno.jcons.utilities;

import android.graphics.Color;

import com.obdeno.jcons.R;

public class LogicCorres
{
	/**
	 * Returns a drawable id for a planet or chart-angle code, or -1 when no key matches; every
	 * branch, including the final else, overwrites the initial Sun id. Matching is by substring,
	 * so 'SunConjMoon' yields the Sun icon because Sun is tested first.
	 */
	public static int getPlanetIcon(String planetCode)
	{
		int iconId = R.drawable.xp_planet_sun;

		if (planetCode.contains("Sun") || planetCode.contains("Sun"))
		{
			iconId = R.drawable.xp_planet_sun;
		}
		else if (planetCode.contains("Moon") || planetCode.contains("Moon"))
		{
			iconId = R.drawable.xp_planet_moon;
		}
		else if (planetCode.contains("Venus")
				|| planetCode.contains("Venu"))
		{
			iconId = R.drawable.xp_planet_venus;
		}
		else if (planetCode.contains("Mars") || planetCode.contains("Mars"))
		{
			iconId = R.drawable.xp_planet_mars;
		}
		else if (planetCode.contains("Mercury")
				|| planetCode.contains("Merc"))
		{
			iconId = R.drawable.xp_planet_mercury;
		}
		else if (planetCode.contains("Jupiter")
				|| planetCode.contains("Jupi"))
		{
			iconId = R.drawable.xp_planet_jupiter;
		}
		else if (planetCode.contains("Saturn")
				|| planetCode.contains("Satu"))
		{
			iconId = R.drawable.xp_planet_saturn;
		}
		else if (planetCode.contains("Uranus")
				|| planetCode.contains("Uran"))
		{
			iconId = R.drawable.xp_planet_uranus;
		}
		else if (planetCode.contains("Neptune")
				|| planetCode.contains("Nept"))
		{
			iconId = R.drawable.xp_planet_neptune;
		}
		else if (planetCode.contains("Pluto")
				|| planetCode.contains("Plut"))
		{
			iconId = R.drawable.xp_planet_pluto;
		}
		else if (planetCode.contains("Juno")
				|| planetCode.contains("Juno"))
		{
			iconId = R.drawable.xp_planet_juno;
		}
		else if (planetCode.contains("Ascendant")
				|| planetCode.contains("Asce")
				|| planetCode.contains("Asc"))
		{
			iconId = R.drawable.xp_planet_asc;
		}
		else if (planetCode.contains("Descendant")
				|| planetCode.contains("Des"))
		{
			// 'Des' is reached only after the Ascendant keys fail. Because contains is
			// case-sensitive, 'Descendant' does not match 'Asc'.
			iconId = R.drawable.xp_planet_des;
		}
		else if (planetCode.contains("IC") || planetCode.contains("IC"))
		{
			// IC precedes the Midheaven test, so a code containing both 'IC' and 'MC' gets the IC
			// icon.
			iconId = R.drawable.xp_planet_ic;

		}
		else if (planetCode.contains("Midheaven")
				|| planetCode.contains("MC"))
		{
			iconId = R.drawable.xp_planet_mc;
		}else{
			// -1 is the no-match result, not a drawable id.
			iconId = -1;
		}

		return iconId;

	}

	/**
	 * Returns the drawable for a zodiac sign label, matching the full English name or its
	 * three-letter form, or -1 when none matches. The separate full-name and abbreviation branches
	 * for a sign set the same drawable, so splitting them changes nothing but the order of tests.
	 */
	public static int getConsSignIcon(String consLabel)
	{
		int iconId = R.drawable.xp_cons_gemini;

		// For '12Can34', the Aries, Taurus and Gemini tests fail, and the Cancer abbreviation
		// branch supplies the Cancer icon.
		if (consLabel.contains("Aries") || consLabel.contains("Ari"))
		{
			iconId = R.drawable.xp_cons_aries;
		}
		else if (consLabel.contains("Taurus"))
		{
			iconId = R.drawable.xp_cons_taurus;
		}
		else if (consLabel.contains("Tau"))
		{
			iconId = R.drawable.xp_cons_taurus;
		}
		else if (consLabel.contains("Gemini") || consLabel.contains("Gem"))
		{
			iconId = R.drawable.xp_cons_gemini;
		}
		else if (consLabel.contains("Cancer"))
		{
			iconId = R.drawable.xp_cons_cancer;
		}
		else if (consLabel.contains("Can"))
		{
			iconId = R.drawable.xp_cons_cancer;
		}
		else if (consLabel.contains("Leo"))
		{
			iconId = R.drawable.xp_cons_leo;
		}
		else if (consLabel.contains("Virgo"))
		{
			iconId = R.drawable.xp_cons_virgo;
		}
		else if (consLabel.contains("Vir"))
		{
			iconId = R.drawable.xp_cons_virgo;
		}
		else if (consLabel.contains("Libra"))
		{
			iconId = R.drawable.xp_cons_libra;
		}
		else if (consLabel.contains("Lib"))
		{
			iconId = R.drawable.xp_cons_libra;
		}
		else if (consLabel.contains("Scorpio"))
		{
			iconId = R.drawable.xp_cons_scorpio;
		}
		else if (consLabel.contains("Sco"))
		{
			iconId = R.drawable.xp_cons_scorpio;
		}
		else if (consLabel.contains("Sagittarius"))
		{
			iconId = R.drawable.xp_cons_sagittarius;
		}
		else if (consLabel.contains("Sag"))
		{
			iconId = R.drawable.xp_cons_sagittarius;
		}
		else if (consLabel.contains("Capricorn"))
		{
			iconId = R.drawable.xp_cons_capricorn;
		}
		else if (consLabel.contains("Cap"))
		{
			iconId = R.drawable.xp_cons_capricorn;
		}
		else if (consLabel.contains("Aquarius"))
		{
			iconId = R.drawable.xp_cons_aquarius;
		}
		else if (consLabel.contains("Aqu"))
		{
			iconId = R.drawable.xp_cons_aquarius;
		}
		else if (consLabel.contains("Pisces"))
		{
			iconId = R.drawable.xp_cons_pisces;
		}
		else if (consLabel.contains("Pis"))
		{
			iconId = R.drawable.xp_cons_pisces;
		}else{
			iconId = -1;
		}

		return iconId;

	}

	/**
	 * Picks a text color for either a sign or a planet label. It gives red for Aries, Leo,
	 * Sagittarius, Sun, Mars, Jupiter and Ascendant, and blue for Cancer, Scorpio, Pisces, Moon,
	 * Neptune, Pluto and IC. Taurus, Virgo, Capricorn, Venus, Saturn and Midheaven are yellow,
	 * Juno is magenta, the remaining known keys are dark green, and the result is white when
	 * nothing matches.
	 */
	public static int getConsSignColor(String planetCode)
	{
		// 深绿色
		final int darkGreen = 0xFF008000;
		int color = Color.WHITE;
		// Because the red group is tested first, a label holding two keys such as 'MoonAries'
		// comes out red, not blue.
		if (planetCode.contains("Aries") || planetCode.contains("Ari")
				|| planetCode.contains("Sun") || planetCode.contains("Sun")
				|| planetCode.contains("Leo")
				|| planetCode.contains("Sagittarius")
				|| planetCode.contains("Sag")
				|| planetCode.contains("Mars") || planetCode.contains("Mars")
				|| planetCode.contains("Jupiter")
				|| planetCode.contains("Jupi")
				|| planetCode.contains("Ascendant")
				|| planetCode.contains("Asce") || planetCode.contains("Asc"))
		{
			color = Color.RED;
		}
		else if (planetCode.contains("Cancer")
				|| planetCode.contains("Can")
				|| planetCode.contains("Scorpio")
				|| planetCode.contains("Sco")
				|| planetCode.contains("Pisces")
				|| planetCode.contains("Pis") || planetCode.contains("Moon")
				|| planetCode.contains("Moon")
				|| planetCode.contains("Neptune")
				|| planetCode.contains("Nept")
				|| planetCode.contains("Pluto")
				|| planetCode.contains("Plut"))
		{
			color = Color.BLUE;
		}
		else if (planetCode.contains("Taurus") || planetCode.contains("Tau")
				|| planetCode.contains("Virgo") || planetCode.contains("Vir")
				|| planetCode.contains("Capricorn")
				|| planetCode.contains("Cap") || planetCode.contains("Venus")
				|| planetCode.contains("Venu") || planetCode.contains("Saturn")
				|| planetCode.contains("Satu")
				|| planetCode.contains("Midheaven") || planetCode.contains("MC"))
		{
			color = Color.YELLOW;
		}
		else if (planetCode.contains("Mercury") || planetCode.contains("Merc")
				|| planetCode.contains("Uranus") || planetCode.contains("Uran"))
		{
			color = darkGreen;
		}
		else if (planetCode.contains("Juno") || planetCode.contains("Juno"))
		{
			color = Color.MAGENTA;
		}
		else if (planetCode.contains("Chiron") || planetCode.contains("Chir")
				|| planetCode.contains("Ceres") || planetCode.contains("Cere")
				|| planetCode.contains("Pallas Athena")
				|| planetCode.contains("Pall") || planetCode.contains("Vesta")
				|| planetCode.contains("Vest")
				|| planetCode.contains("Descendant")
				|| planetCode.contains("Des"))
		{
			// Chiron, Ceres, Pallas, Vesta and Descendant share dark green with Mercury and
			// Uranus. The first four keys appear in no other lookup of this class.
			color = darkGreen;
		}
		else if (planetCode.contains("IC") || planetCode.contains("IC"))
		{
			// IC is checked only after the earlier groups, so a label like 'ICLeo' is red.
			color = Color.BLUE;
		}else if (planetCode.contains("Gemini") || planetCode.contains("Gem")
				|| planetCode.contains("Libra") || planetCode.contains("Lib")
				|| planetCode.contains("Aquarius")
				|| planetCode.contains("Aqu") )
		{
			// Gemini, Libra and Aquarius are tested last, so they take effect only when no earlier
			// key matches.
			color = darkGreen;
		}

		// Unmatched labels stay white, unlike the icon lookups, which return -1.
		return color;

	}

	/**
	 * Returns the Chinese name of the sign whose English name or three-letter form the label
	 * contains, or an empty string when none does. The branches follow the same Aries-to-Pisces
	 * order as getConsSignIcon, so '05Vir20' gives 处女座.
	 */
	public static String getConsName(String planetCode)
	{
		String name = "";

		if (planetCode.contains("Aries"))
		{
			name = "白羊座";
		}
		else if (planetCode.contains("Ari"))
		{
			name = "白羊座";
		}
		else if (planetCode.contains("Taurus"))
		{
			name = "金牛座";
		}
		else if (planetCode.contains("Tau"))
		{
			name = "金牛座";
		}
		else if (planetCode.contains("Gemini"))
		{
			name = "双子座";
		}
		else if (planetCode.contains("Gem"))
		{
			name = "双子座";
		}
		else if (planetCode.contains("Cancer"))
		{
			name = "巨蟹座";
		}
		else if (planetCode.contains("Can"))
		{
			name = "巨蟹座";
		}
		else if (planetCode.contains("Leo"))
		{
			name = "狮子座";
		}
		else if (planetCode.contains("Virgo"))
		{
			name = "处女座";
		}
		else if (planetCode.contains("Vir"))
		{
			name = "处女座";
		}
		else if (planetCode.contains("Libra"))
		{
			name = "天秤座";
		}
		else if (planetCode.contains("Lib"))
		{
			name = "天秤座";
		}
		else if (planetCode.contains("Scorpio"))
		{
			name = "天蝎座";
		}
		else if (planetCode.contains("Sco"))
		{
			name = "天蝎座";
		}
		else if (planetCode.contains("Sagittarius"))
		{
			name = "射手座";
		}
		else if (planetCode.contains("Sag"))
		{
			name = "射手座";
		}
		else if (planetCode.contains("Capricorn"))
		{
			name = "摩羯座";
		}
		else if (planetCode.contains("Cap"))
		{
			name = "摩羯座";
		}
		else if (planetCode.contains("Aquarius"))
		{
			name = "水瓶座";
		}
		else if (planetCode.contains("Aqu"))
		{
			name = "水瓶座";
		}
		else if (planetCode.contains("Pisces"))
		{
			name = "双鱼座";
		}
		else if (planetCode.contains("Pis"))
		{
			name = "双鱼座";
		}

		return name;

	}

	/**
	 * Formats a code of the form degrees, sign key, minutes as the sign's Chinese name followed by
	 * degrees and minutes. For example, '12Leo34' splits on 'Leo' into ['12', '34'] and becomes
	 * '狮子座 12°34′'. Returns an empty string when no sign key is present.
	 */
	public static String getConsAngle(String planetCode)
	{
		String consAngle = "";

		// String.split takes a regex, but no key contains metacharacters, so each splits on its
		// literal text. The label needs text after the key: split drops trailing empty strings, so
		// '12Leo' gives a single element and reading temp[1] throws
		// ArrayIndexOutOfBoundsException. If the key occurs twice, only the first two pieces are
		// used.
		if (planetCode.contains("Aries"))
		{
			String[] temp = planetCode.split("Aries");
			consAngle = "白羊座" + " " + temp[0] + "°" + temp[1] + "′";
		}
		else if (planetCode.contains("Ari"))
		{
			// Reached only when 'Aries' is absent; '15Ari07' gives '白羊座 15°07′'.
			String[] temp = planetCode.split("Ari");
			consAngle = "白羊座" + " " + temp[0] + "°" + temp[1] + "′";
		}
		else if (planetCode.contains("Taurus"))
		{
			String[] temp = planetCode.split("Taurus");
			consAngle = "金牛座" + " " + temp[0] + "°" + temp[1] + "′";
		}
		else if (planetCode.contains("Tau"))
		{
			String[] temp = planetCode.split("Tau");
			consAngle = "金牛座" + " " + temp[0] + "°" + temp[1] + "′";
		}
		else if (planetCode.contains("Gemini"))
		{
			String[] temp = planetCode.split("Gemini");
			consAngle = "双子座" + " " + temp[0] + "°" + temp[1] + "′";
		}
		else if (planetCode.contains("Gem"))
		{
			String[] temp = planetCode.split("Gem");
			consAngle = "双子座" + " " + temp[0] + "°" + temp[1] + "′";
		}
		else if (planetCode.contains("Cancer"))
		{
			String[] temp = planetCode.split("Cancer");
			consAngle = "巨蟹座" + " " + temp[0] + "°" + temp[1] + "′";
		}
		else if (planetCode.contains("Can"))
		{
			String[] temp = planetCode.split("Can");
			consAngle = "巨蟹座" + " " + temp[0] + "°" + temp[1] + "′";
		}
		else if (planetCode.contains("Leo"))
		{
			String[] temp = planetCode.split("Leo");
			consAngle = "狮子座" + " " + temp[0] + "°" + temp[1] + "′";
		}
		else if (planetCode.contains("Virgo"))
		{
			String[] temp = planetCode.split("Virgo");
			consAngle = "处女座" + " " + temp[0] + "°" + temp[1] + "′";
		}
		else if (planetCode.contains("Vir"))
		{
			String[] temp = planetCode.split("Vir");
			consAngle = "处女座" + " " + temp[0] + "°" + temp[1] + "′";
		}
		else if (planetCode.contains("Libra"))
		{
			String[] temp = planetCode.split("Libra");
			consAngle = "天秤座" + " " + temp[0] + "°" + temp[1] + "′";
		}
		else if (planetCode.contains("Lib"))
		{
			String[] temp = planetCode.split("Lib");
			consAngle = "天秤座" + " " + temp[0] + "°" + temp[1] + "′";
		}
		else if (planetCode.contains("Scorpio"))
		{
			String[] temp = planetCode.split("Scorpio");
			consAngle = "天蝎座" + " " + temp[0] + "°" + temp[1] + "′";
		}
		else if (planetCode.contains("Sco"))
		{
			String[] temp = planetCode.split("Sco");
			consAngle = "天蝎座" + " " + temp[0] + "°" + temp[1] + "′";
		}
		else if (planetCode.contains("Sagittarius"))
		{
			String[] temp = planetCode.split("Sagittarius");
			consAngle = "射手座" + " " + temp[0] + "°" + temp[1] + "′";
		}
		else if (planetCode.contains("Sag"))
		{
			String[] temp = planetCode.split("Sag");
			consAngle = "射手座" + " " + temp[0] + "°" + temp[1] + "′";
		}
		else if (planetCode.contains("Capricorn"))
		{
			String[] temp = planetCode.split("Capricorn");
			consAngle = "摩羯座" + " " + temp[0] + "°" + temp[1] + "′";
		}
		else if (planetCode.contains("Cap"))
		{
			String[] temp = planetCode.split("Cap");
			consAngle = "摩羯座" + " " + temp[0] + "°" + temp[1] + "′";
		}
		else if (planetCode.contains("Aquarius"))
		{
			String[] temp = planetCode.split("Aquarius");
			consAngle = "水瓶座" + " " + temp[0] + "°" + temp[1] + "′";
		}
		else if (planetCode.contains("Aqu"))
		{
			String[] temp = planetCode.split("Aqu");
			consAngle = "水瓶座" + " " + temp[0] + "°" + temp[1] + "′";
		}
		else if (planetCode.contains("Pisces"))
		{
			String[] temp = planetCode.split("Pisces");
			consAngle = "双鱼座" + " " + temp[0] + "°" + temp[1] + "′";
		}
		else if (planetCode.contains("Pis"))
		{
			String[] temp = planetCode.split("Pis");
			consAngle = "双鱼座" + " " + temp[0] + "°" + temp[1] + "′";
		}

		return consAngle;

	}

	/**
	 * Returns the Chinese name of a planet or chart angle, or an empty string when nothing
	 * matches. The conditions and their order match getPlanetIcon exactly, so a code's name and
	 * icon always come from the same key.
	 */
	public static String getStarName(String planetCode)
	{

		String starName ="";

		if (planetCode.contains("Sun")
				|| planetCode.contains("Sun"))
		{
			starName = "太阳";
		}
		else if (planetCode.contains("Moon")
				|| planetCode.contains("Moon"))
		{
			starName = "月亮";
		}
		else if (planetCode.contains("Venus")
				|| planetCode.contains("Venu"))
		{
			starName = "金星";
		}
		else if (planetCode.contains("Mars")
				|| planetCode.contains("Mars"))
		{
			starName = "火星";
		}
		else if (planetCode.contains("Mercury")
				|| planetCode.contains("Merc"))
		{
			starName = "水星";
		}
		else if (planetCode.contains("Jupiter")
				|| planetCode.contains("Jupi"))
		{
			starName = "木星";
		}
		else if (planetCode.contains("Saturn")
				|| planetCode.contains("Satu"))
		{
			starName = "土星";
		}
		else if (planetCode.contains("Uranus")
				|| planetCode.contains("Uran"))
		{
			starName = "天王星";
		}
		else if (planetCode.contains("Neptune")
				|| planetCode.contains("Nept"))
		{
			starName = "海王星";
		}
		else if (planetCode.contains("Pluto")
				|| planetCode.contains("Plut"))
		{
			starName = "冥王星";
		}
		else if (planetCode.contains("Juno")
				|| planetCode.contains("Juno"))
		{
			starName = "婚神星";
		}
		else if (planetCode.contains("Ascendant")
				|| planetCode.contains("Asce")
				|| planetCode.contains("Asc"))
		{
			starName = "上升";
		}
		else if (planetCode.contains("Descendant")
				|| planetCode.contains("Des"))
		{
			starName = "下降";
		}
		else if (planetCode.contains("IC") || planetCode.contains("IC"))
		{
			starName = "天底";

		}
		else if (planetCode.contains("Midheaven")
				|| planetCode.contains("MC"))
		{
			// 'MC' is the last key, so a code holding both 'IC' and 'MC' gets 天底.
			starName = "天顶";
		}

		return starName;

	}

}
