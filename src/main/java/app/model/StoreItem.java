package app.model;

/**
 * Plain holder for a store entry. downloaded and purchased start false, only purchased has
 * accessors, and rank can be set but not read.
 */
public class StoreItem {
	
	String title;
	String description;
	String category;
	String thumbnail;
	String preview;
	String image;
	String link;
	
	int rank;
	
	int level;
	
	boolean downloaded = false;
	
	boolean purchased = false;
	
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getThumbnail() {
		return thumbnail;
	}
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
	
	public void touch(String item)
	{
		
	}
	
	public void setRank(int rank) {
		this.rank = rank;
	}
	public String getPreview() {
		return preview;
	}
	public void setPreview(String preview) {
		this.preview = preview;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getImage() {
		return image;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public int getLevel() {
		return level;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public String getLink() {
		return link;
	}
	public boolean isPurchased() {
		return purchased;
	}
	public void setPurchased(boolean purchased) {
		this.purchased = purchased;
	}
	
	
	

}
