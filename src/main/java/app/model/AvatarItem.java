package app.model;

public class AvatarItem {
	
	String title;
	String name;
	String image;
	String price;
	boolean purchased;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public boolean isPurchased() {
		return purchased;
	}
	/**
	 * The server sends an integer flag: 0 means not purchased, and any other value, such as 1 or
	 * -1, means purchased.
	 */
	public void setPurchased(int purchased) {
		if(purchased == 0)
		{
			this.purchased = false;
		}
		else
		{
			this.purchased = true;
		}
	}
	
	

}
