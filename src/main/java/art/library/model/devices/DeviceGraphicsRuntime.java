/*
 * Wraps an SVG diagram with helpers that find elements by id or by a presentation attribute, read
 * and write attributes and text, and push a time value into the diagram or a single element. The
 * constructors store a device, a command object and the diagram in fields that later calls read.
 * Every lookup starts from the stored diagram, either through its id lookup or by walking the tree
 * from its root. Most helpers catch every exception: getters then return an empty string or zero,
 * and setters do nothing. Subclasses are expected to override the timer, status and commands
 * hooks.
 */
package art.library.model.devices;

import com.kitfox.svg.SVGDiagram;
import com.kitfox.svg.SVGElement;
import com.kitfox.svg.Text;
import com.kitfox.svg.Tspan;
import com.kitfox.svg.xml.StyleAttribute;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base class for device graphics; the three public hooks at the end only print a notice to
 * standard error unless a subclass overrides them.
 */
public class DeviceGraphicsRuntime
{
	/**
	 * Stays null when the one-argument constructor is used, so getDevice then returns null.
	 */
	protected Device device = null;
	/**
	 * Set only by the three-argument constructor; otherwise getDeviceCommands returns null.
	 */
	protected DeviceCommands commands = null;
	/**
	 * Every lookup below reads this diagram, so it must be non-null before any element helper is
	 * called.
	 */
	protected SVGDiagram diagram = null;
	
	public DeviceGraphicsRuntime(SVGDiagram diagram) {
		this.diagram = diagram;
	}
	
	public DeviceGraphicsRuntime(Device device, SVGDiagram diagram) {
		this.device = device;
		this.diagram = diagram;
	}
	
	public DeviceGraphicsRuntime(Device device, DeviceCommands commands, SVGDiagram diagram) {
		this.device = device;
		this.commands = commands;
		this.diagram = diagram;
	}

	protected Device getDevice(){
		return this.device;
	}
	
	protected DeviceCommands getDeviceCommands(){
		return this.commands;
	}
	
	/**
	 * Same as diagramUpdate(double) with time 0; failures from updateTime are ignored.
	 */
	protected void diagramUpdate(){
		try{
			this.diagram.updateTime(0d);
		}catch (Exception e) {
		}
	}
	
	protected void diagramUpdate(double time){
		try{
			this.diagram.updateTime(time);
		}catch (Exception e) {
		}
	}
	
	protected void update(SVGElement element, double time){
		try{
			element.updateTime(time);	
		}catch (Exception e) {
		}
	}
	
	protected void update(SVGElement element){
		try{
			element.updateTime(0d);
		}catch (Exception e) {
		}
	}
	
	/**
	 * getPresAbsolute yields null for a missing attribute, and the resulting exception is caught,
	 * so a missing attribute reads as an empty string.
	 */
	protected String getAttribute(SVGElement element, String attributeName){
		try{
			return element.getPresAbsolute(attributeName).getStringValue();
		}catch (Exception e) {
			return new String();
		}
	}
	
	
	protected String getAttributeString(SVGElement element, String attributeName){
		try{
			return element.getPresAbsolute(attributeName).getStringValue();
		}catch (Exception e) {
			return new String();
		}		
	}
	
	/**
	 * The element is found by id through the diagram; an unknown id leaves element null, and the
	 * caught exception makes the result an empty string.
	 */
	protected String getAttributeString(String identifier, String attributeName){
		try{
			SVGElement element = this.getElement(identifier);
			return element.getPresAbsolute(attributeName).getStringValue();
		}catch (Exception e) {
			return new String();
		}		
	}
	
	/**
	 * A missing attribute or a value that cannot be read as a number both give 0, which cannot be
	 * told apart from a stored 0.
	 */
	protected double getAttributeDouble(SVGElement element, String attributeName){
		try{
			return element.getPresAbsolute(attributeName).getDoubleValue();
		}catch (Exception e) {
			return 0d;
		}		
	}
	
	protected double getAttributeDouble(String identifier, String attributeName){
		try{
			SVGElement element = this.getElement(identifier);
			return element.getPresAbsolute(attributeName).getDoubleValue();
		}catch (Exception e) {
			return 0d;
		}		
	}	


	protected int getAttributeInteger(SVGElement element, String attributeName){
		try{
			return element.getPresAbsolute(attributeName).getIntValue();
		}catch (Exception e) {
			return 0;
		}		
	}
	
	protected int getAttributeInteger(String identifier, String attributeName){
		try{
			SVGElement element = this.getElement(identifier);
			return element.getPresAbsolute(attributeName).getIntValue();
		}catch (Exception e) {
			return 0;
		}		
	}	
	
	protected void setAttribute(SVGElement element, String attributeName, String attributeValue){
		try{
			// Each setter and addAttribute passes the same attribute type code 2 to the library.
			element.setAttribute(attributeName, 2, attributeValue);	
		}catch (Exception e) {
		}
	}
	
	/**
	 * The double is turned into text by string concatenation, so 5 is written as "5.0".
	 */
	protected void setAttribute(SVGElement element, String attributeName, double attributeValue){
		try{
			element.setAttribute(attributeName, 2, attributeValue+"");	
		}catch (Exception e) {
		}
	}
	
	/**
	 * Converts the value the same way and delegates to the element overload that takes a depth.
	 */
	protected void setAttribute(SVGElement element, String attributeName, double attributeValue, int ttl){
		try{
			this.setAttribute(element, attributeName, attributeValue+"", ttl);	
		}catch (Exception e) {
		}
	}
		
	protected void setAttribute(String identifier, String attributeName, String attributeValue){
		try{
			SVGElement element = this.getElement(identifier);
			element.setAttribute(attributeName, 2, attributeValue);	
		}catch (Exception e) {
		}
	}
	
	// ttl is the number of child levels below the element that also receive the attribute
	protected void setAttribute(String identifier, String attributeName, String attributeValue, int ttl){
		try{
			// If the id is unknown, element is null, the exception is caught and no children are
			// touched; the recursion goes through the element overload below.
			SVGElement element = this.getElement(identifier);
			element.setAttribute(attributeName, 2, attributeValue);	
			if( ttl > 0 ){
				for(int i = 0; i < element.getNumChildren(); i++){
					SVGElement child = element.getChild(i); 
					this.setAttribute(child, attributeName, attributeValue, (ttl-1));
				}
			}
		}catch (Exception e) {
		}
	}

    /**
     * Unlike the id version, a failure on one element does not stop the descent: ttl 0 sets only
     * this element, and ttl 1 also sets each direct child.
     */
    protected void setAttribute(SVGElement element, String attributeName, String attributeValue, int ttl){
		try{
			element.setAttribute(attributeName, 2, attributeValue);	
		}catch (Exception e) {
		}
		if( ttl > 0 ){
			for(int i = 0; i < element.getNumChildren(); i++){
				SVGElement child = element.getChild(i); 
				this.setAttribute(child, attributeName, attributeValue, (ttl-1));
			}
		}
	} 	

	/**
	 * Matches every element in the whole tree whose attribute equals the value, ignoring case; an
	 * exception on one element skips the elements after it.
	 */
	protected void setAttributeToElements(String elementField, String elementFieldValue, String attributeName, String attributeValue){
		try{
			List<SVGElement> lelement = this.getElements(elementField, elementFieldValue);
			for(SVGElement element: lelement){
				element.setAttribute(
					attributeName,
					2, 
					attributeValue);
			}
		}catch (Exception e) {
		}
	}
		
	protected void addAttribute(String identifier, String attributeName, String attributeValue){
		try{
			SVGElement element = this.getElement(identifier);
			element.addAttribute(
				attributeName, 
				2, 
				attributeValue);
		}catch (Exception e) {
		}
	}
	
	/**
	 * Replaces the first content item of a Text element, using "" for null, and then calls
	 * rebuild. A non-Text element or empty content raises an exception that is caught, so nothing
	 * changes.
	 */
	protected void setText(SVGElement element, String text) {
		try{	
			Text svgtext = (Text) element;
			if( text == null ){
				svgtext.getContent().set(0, "");
			}else{
				svgtext.getContent().set(0, text);
			}
			svgtext.rebuild();
		} catch (Exception e) {
		}
	}

	protected void setText(String elementIdentifier, String text){
		try {
			this.setText( this.getElement(elementIdentifier), text);
		}catch (Exception e) {
		}		
	}
	
	protected String getText(SVGElement element){
		try {
			// Non-Text elements, including null, give an empty string.
			if( !(element instanceof Text) ) return "";
			Text svgtext = (Text) element;
			if( svgtext.getContent().get(0) instanceof String ){
				return (String) svgtext.getContent().get(0);
			}
			// The first item is either plain text or a Tspan; anything else fails the cast and
			// falls to the empty-string result.
			Tspan tspan = (Tspan) svgtext.getContent().get(0);
			return tspan.getText();
		} catch (Exception e) {
			return "";
		}
	}
	
	protected String getText(String elementIdentifier){
		return this.getText(this.getElement(elementIdentifier));
	}

	/**
	 * Compares ids ignoring case; see the recursive getElement for how nested matches are handled.
	 */
	protected List<SVGElement> getElements(String identifier){
		List<SVGElement> result = new ArrayList<SVGElement>();
		this.getElement(this.diagram.getRoot(), identifier, result);
		return result;
	} 
	
	protected List<SVGElement> getElements(String field, String name){
		List<SVGElement> result = new ArrayList<SVGElement>();
		this.getElement(this.diagram.getRoot(), field, name, result);	
		return result;
	}
	
	protected List<SVGElement> getElementsContainingField(String field){
		List<SVGElement> result = new ArrayList<SVGElement>();
		this.getElementsContainingField(this.diagram.getRoot(), field, result);	
		return result;
	}

	protected SVGElement getElement(String identifier){
		return this.diagram.getElement(identifier);
	} 
	
	/**
	 * Once an element's id matches, its children are not searched, so an element nested inside a
	 * match with the same id is not collected.
	 */
	public void getElement(SVGElement parent, String name, List<SVGElement> lelement){
		if( parent.getId() != null && parent.getId().equalsIgnoreCase(name) ){
			lelement.add(parent);
		}else{
			for(int i = 0; i < parent.getNumChildren(); i++){
				this.getElement(parent.getChild(i), name, lelement);
			}
		}
	}
	
	/**
	 * Looks only at direct children and returns the first whose attribute matches the value
	 * ignoring case; returns null if none match.
	 */
	protected SVGElement getElement(SVGElement parent, String field, String name){
		for(int i = 0; i < parent.getNumChildren(); i++){
			StyleAttribute attribute = parent.getChild(i).getPresAbsolute(field);
			if( attribute != null &&
				attribute.getStringValue().equalsIgnoreCase(name) ){
				return parent.getChild(i);
			}
		}		
		return null;
	}

	/**
	 * Checks the parent itself and then all its descendants in order, including the children of
	 * elements that already matched.
	 */
	protected void getElement(SVGElement parent, String field, String name, List<SVGElement> lelement){
		StyleAttribute attribute = parent.getPresAbsolute(field);
		if( attribute != null &&
			attribute.getStringValue().equalsIgnoreCase(name) ){
			lelement.add(parent);
		}	
		for(int i = 0; i < parent.getNumChildren(); i++){
			this.getElement(parent.getChild(i), field, name, lelement);
		}
	}
	
	/**
	 * Keys each element by its attribute's string value; when two elements share a value, the one
	 * visited later replaces the earlier entry.
	 */
	protected void getElementsContainingField(SVGElement parent, String field, Map<String, SVGElement> melement){
		StyleAttribute attribute = parent.getPresAbsolute(field);
		if( attribute != null ){
			melement.put(parent.getPresAbsolute(field).getStringValue(), parent);
		}	
		for(int i = 0; i < parent.getNumChildren(); i++){
			this.getElementsContainingField(parent.getChild(i), field, melement);
		}
	}

	/**
	 * Collects every element that has the attribute, whatever its value, in depth-first order.
	 */
	protected void getElementsContainingField(SVGElement parent, String field, List<SVGElement> lelement){
		StyleAttribute attribute = parent.getPresAbsolute(field);
		if( attribute != null ){
			lelement.add(parent);
		}	
		for(int i = 0; i < parent.getNumChildren(); i++){
			this.getElementsContainingField(parent.getChild(i), field, lelement);
		}
	} 

	/**
	 * Returns the first matching child in depth-first order. A child that has the field with a
	 * different value is not searched further down, so matches below it are never found.
	 */
	protected SVGElement getChildContainingField(SVGElement parent, String field, String value){
		for(int i = 0; i < parent.getNumChildren(); i++){
			SVGElement child = parent.getChild(i);
			
			if( child.getPresAbsolute(field) != null ){
				if( child.getPresAbsolute(field).getStringValue().equalsIgnoreCase(value) ){
					return child;
				}
			}else{
				// descend only into children that lack the field themselves
				child = this.getChildContainingField(child, field, value);
				if( child != null ){
					if( child.getPresAbsolute(field).getStringValue().equalsIgnoreCase(value) ){
						return child;
					}					
				}
			}
		}		
		return null;
	}

	/**
	 * Placeholder hooks; each only prints a notice and does nothing else until overridden.
	 */
	public void timer(){
		System.err.println("DeviceGraphicsRuntime.timer() not overloaded");
	}
	public void status(){
		System.err.println("DeviceGraphicsRuntime.status() not overloaded");
	}
	public void commands(){
		System.err.println("DeviceGraphicsRuntime.commands() not overloaded");
	}	
}
