/*
 * Keeps one shared IP address string in a lazily created single instance reached through
 * getInstance.
 */
package com.erp.hllconnect.model;

public class IPAddressData {
    public static IPAddressData _instance;
    String ipaddress;

    public String getIpaddress() {
        return ipaddress;
    }

    public void setIpaddress(String ipaddress) {
        this.ipaddress = ipaddress;
    }

  private IPAddressData()
  {
  }
  /**
   * Creates the instance on the first call and returns that same object afterwards, so a value set
   * by one caller is seen by later callers.
   */
  public static IPAddressData getInstance()
  {
      if (_instance==null)
          _instance=new IPAddressData();
      return _instance;
  }
}
