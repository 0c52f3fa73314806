package app.ads.facade;

import components.Component;

/**
 * Declares no members of its own; it only marks a Component type.
 */
public interface ResumeMarker extends Component {
}
