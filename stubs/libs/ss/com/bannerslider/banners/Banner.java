// Stand-in for the BannerSlider library (ss.com.bannerslider), which no registry here serves: the
// app only keeps a list of this type.
package ss.com.bannerslider.banners;

public class Banner {
}
