package app.model;

/**
 * Contact holder. Only name has a getter; the other fields are read directly within this package.
 */
public class Account {
	
	String name;
	String email;
	String phone;
	String address;
	

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	
}
