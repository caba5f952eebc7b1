/*
 * Reports network access by resolving a fixed host name: true when the lookup returns, false when
 * it throws.
 */
package shop.cubix.anmol.rajgharana.others;

import java.net.InetAddress;

public class ConnectionUtillity
{
	public static boolean isInternetAvailable()
	{
		boolean flag;
		try
		{
			InetAddress ipAddr = InetAddress.getByName("www.google.com");
			flag = !ipAddr.equals("");

		} catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return flag;
	}
}
